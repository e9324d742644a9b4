/*
 * Parses the command line and starts the program in one of three ways: the main window on a
 * directory or file, the command view, or a terminal message followed by an exit. A single
 * Settings object is shared by the views, so options set here, such as read-only, reach them. The
 * argument count picks the branch, and the second argument, when present, picks the action.
 */
package galrerio;

import galrerio.model.Settings;
import galrerio.view.CmdView;
import galrerio.view.MainView;
import galrerio.view.TerminalView;

import java.io.File;

/**
 * Entry point for the program.
 *
 */
public class GalreRio2 {
    
    public static void main(String[] args) {
        Settings settings = new Settings();

        // Get the views
        TerminalView ter = new TerminalView(settings);
        CmdView cmd;
        MainView ven;
        
        // Check options
        switch (args.length) {
            // With no arguments the main window opens on an empty directory path; with one
            // argument that argument is the directory.
            case 0:
                ven = new MainView(settings);
                ven.abiaraziDir("");
                break;
            case 1:
                ven = new MainView(settings);
                ven.abiaraziDir(args[0]);
                break;
            case 2:
                // With two arguments the first is the directory and the second chooses the action;
                // help and version print through the terminal view and exit with status 0.
                switch (args[1]) {
                    case "-h":
                    case "--help":
                        ter.showHelp();
                        System.exit(0);
                        break;
                    case "-v":
                    case "--version":
                        ter.showVersion();
                        System.exit(0);
                        break;
                    case "--read-only":
                        // Read-only is stored in the shared settings before MainView is built with
                        // them.
                        settings.setReadOnly(true);
                        ven = new MainView(settings);
                        ven.abiaraziDir(args[0]);
                        break;
                    case "--cmd":
                        // The command view gets the directory argument, and the program exits with
                        // 0 once that call returns.
                        cmd = new CmdView(settings);
                        cmd.abiarazi(args[0]);
                        System.exit(0);
                        break;
                    default:
                        ven = new MainView(settings);
                        // Any other second argument is taken as a file, tried first as given and
                        // then under the directory; for example, "docs" "a.txt" tries "a.txt" and
                        // then "docs/a.txt". If neither is a file, the program exits with -2.
                        if (new File(args[1]).isFile())
                            ven.abiaraziFile(args[1]);
                        else if (new File(args[0] + "/" + args[1]).isFile())
                            ven.abiaraziFile(args[0] + "/" + args[1]);
                        else {
                            ter.showUnknownOption(args[1]);
                            System.exit(-2);
                        }
                        break;
                }
                break;
            case 3:
                // Three arguments only accept "--read-only" followed by a file, which is found the
                // same way; any other option exits with -3.
                switch (args[1]) {
                    case "--read-only":
                        settings.setReadOnly(true);
                        ven = new MainView(settings);
                        if (new File(args[2]).isFile())
                            ven.abiaraziFile(args[2]);
                        else if (new File(args[0] + "/" + args[2]).isFile())
                            ven.abiaraziFile(args[0] + "/" + args[2]);
                        else {
                            ter.showUnknownOption(args[1] + " " + args[2]);
                            System.exit(-2);
                        }
                        break;
                    default:
                        ter.showUnknownOption(args[1] + " " + args[2]);
                        System.exit(-3);
                        break;
                }
                break;
            default:
                // Four or more arguments are rejected with exit status -4.
                ter.showUnknownOption(args[1] + "...");
                System.exit(-4);
                break;
        }
    }

}
