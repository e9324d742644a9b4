/*
 * Runs an interactive command loop on standard input that keeps a current directory as a plain
 * string and answers a few shell-like commands until "exit" or the end of input. abiarazi reads
 * each line, splits it on single spaces and dispatches on the first word. Directory changes only
 * rewrite the local dir string. Listing and reading go to the private helpers printDir and
 * printFile, and "configure" opens a modal SettingsView. Errors go to standard error and leave the
 * loop and the current directory in place.
 */
package galrerio.view;

import galrerio.model.Languages;
import galrerio.model.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

public class CmdView {

    /**
     * Lines printed, in this order, by the "help" command.
     */
    private final String[] cmlist = {"cd <directory>", "configure", "exit", "help", "ls", "read [< file>]"};
    /**
     * Set up from the settings' language in the constructor; the messages in abiarazi are fixed
     * English text and do not go through it.
     */
    private final Languages hizk;

    /**
     * Klasearen sortzailea
     * @param settings Konfigurazioko objektua
     */

    public CmdView(Settings settings) {
        hizk = new Languages();
        hizk.setLanguage(hizk.hizkToStr(settings.getLang()));
    }

    /**
     * dir is the starting directory and changes only inside this call; the caller's string is not
     * updated.
     */
    public void abiarazi(String dir) {
        System.out.println("Welcome to ISW Text Editor command line.");
        System.out.println("Write 'help' to show all commands.");

        System.out.print(dir + "> ");

        Scanner sc = new Scanner(System.in);
        // End of input counts as "exit", so a closed or piped stdin ends the loop instead of
        // throwing NoSuchElementException.
        String cadena = sc.hasNextLine() ? sc.nextLine() : "exit";

        while (!cadena.equals("exit")) {

            // Splitting on one space means doubled spaces give empty words, so "cd  a" has three
            // words and is rejected as bad usage.
            String[] list = cadena.split(" ");

            switch (list[0]) {
                // Cd komandoa.
                case "cd":
                    // cd takes exactly one argument; a bare "cd" has length 1 and gets the usage
                    // error.
                    switch (list.length) {
                        case 2:
                            //"cd .."
                            if (list[1].equals("..")) {
                                if (!dir.equals("/")) {
                                    // The leading "/" yields an empty first element, so "/a/b"
                                    // splits to ["", "a", "b"] (length 3) and is rebuilt as "/a",
                                    // while "/a" gives length 2 and becomes "/".
                                    String[] dirlist = dir.split("/");
                                    if (dirlist.length == 2) {
                                        dir = "/";
                                    } else if (dirlist.length > 2) {
                                        dir = "";
                                        for (int i = 1; i < dirlist.length - 1; i++) {
                                            dir += "/" + dirlist[i];
                                        }
                                    }
                                }
                                //"cd <dir>"
                            } else {
                                //cd .
                                if (list[1].startsWith("/") && (new File(list[1])).isDirectory()) {
                                    dir = list[1];
                                    //cd framework
                                } else if ((new File(dir + "/" + list[1])).isDirectory()) {
                                    dir += "/" + list[1];
                                    // From the root, dir + "/" + "x" gives "//x", which this
                                    // collapses to "/x".
                                    dir = dir.replaceAll("//", "/");
                                    //Error
                                } else {
                                    System.err.println("  Error: '" + list[1] + "' is not a directory.");
                                }
                            }
                            // Removes "." and resolves ".." segments, e.g. "/home/./x/.." becomes
                            // "/home".
                            dir = new File(dir).toPath().normalize().toString();
                            break;
                        default:
                            System.err.println("  Error: bad usage of '" + list[0] + "'.");
                            break;
                    }
                    break;
                // Help komandoa.
                case "help":
                    switch (list.length) {
                        case 1:
                            for (String cm : cmlist) {
                                System.out.println("  " + cm);
                            }
                            break;
                        default:
                            System.err.println("  Error: bad usage of '" + list[0] + "'.");
                            break;
                    }
                    break;
                // Configure komandoa.
                case "configure":
                    // The dialog is modal, so this blocks the loop until it is closed.
                    new SettingsView(null, true).setVisible(true);
                    break;
                // Ls komandoa.
                case "ls":
                    // Any words after "ls" are ignored; it always lists the current directory.
                    printDir(dir);
                    break;
                // Read komandoa.
                case "read":
                    switch (list.length) {
                        case 1:
                            //read
                            System.out.print("  Type the name of the document: ");
                            String auxread1 = sc.hasNextLine() ? sc.nextLine() : "";

                            printFile(dir + "/" + auxread1.replaceAll(" ", "\\ "));
                            break;
                        default:
                            //read Dokumentuaren Izena
                            String auxread2 = list[1];

                            // Rejoins the remaining words with single spaces, so "read my
                            // notes.txt" reads "my notes.txt".
                            for (int i = 2; i < list.length; i++) {
                                auxread2 += " " + list[i];
                            }

                            printFile(dir + "/" + auxread2.replaceAll(" ", "\\ "));
                            break;
                    }
                    break;
                // Lerro hutsa.
                case "":
                    break;
                default:
                    // Echoes the whole input line, not only the first word.
                    System.err.println("  Error: command '" + cadena + "' not found.");
                    break;
            }

            System.out.print(dir + "> ");

            cadena = sc.hasNextLine() ? sc.nextLine() : "exit";
        }
        System.out.println("  Bye!");
    }

    /**
     * Fitxategiaren edukia ikusteko metodoa.
     * @param filename Dokumentuaren izena
     */
    private void printFile(String filename) {
        // try-with-resources closes the reader on both normal and error exits; a missing file or a
        // directory ends up in the IOException branch.
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
            String sCurrentLine;

            System.out.println(filename + ":");
            // Lines are numbered from 1 in the output.
            int i = 1;

            while ((sCurrentLine = br.readLine()) != null) {
                System.out.println("  " + i + ": " + sCurrentLine);
                i++;
            }
        } catch (IOException e) {
            System.err.println("  Error: could not read the file '" + filename + "'");
        }
    }

    /**
     * Karpetako fitxategiak ikusteko metodoa.
     * @param dir Uneko karpeta
     */
    private static void printDir(String dir) {

        System.out.println(dir + ":");

        File curDir = new File(dir);

        // listFiles returns null when the path is not a directory or cannot be read, which the
        // next check reports.
        File[] filesList = curDir.listFiles();

        if (filesList == null) {
            System.err.println("  Error: could not read the directory '" + dir + "'");
            return;
        }

        // Entries that are neither a regular file nor a directory are not printed.
        for (File f : filesList) {
            if (f.isDirectory()) {
                System.out.println("  D: " + f.getName());
            }
            if (f.isFile()) {
                System.out.println("  F: " + f.getName());
            }
        }

    }
}
