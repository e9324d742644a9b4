package galrerio.view;

import galrerio.model.Languages;
import galrerio.model.Settings;
import galrerio.model.Version;

/**
 * Console messages for command-line options, written in the stored interface language.
 */
public class TerminalView {

    private final Languages hizk;

    /**
     * Klasearen sortzailea
     * @param settings Konfigurazioko objektua
     */
    public TerminalView(Settings settings) {
        hizk = new Languages();
        hizk.setLanguage(hizk.hizkToStr(settings.getLang()));
    }

    /**
     * Aplikazioaren laguntzari buruzko metodoa
     */
    public void showHelp() {
        System.out.println(hizk.getHizk("t_help"));
    }

    /**
     * Aplikazioaren bertsioari buruzko metodoa
     */
    public void showVersion() {
        System.out.println(hizk.getHizk("t_version") + ": " + Version.getVERSION());
    }

    /**
     * Argumentu desegoki baten errore metodoa.
     * @param val Erroreko argumentua
     */
    public void showUnknownOption(String val) {
        // Goes to standard error and starts with the program name and the rejected argument, for
        // example "isw-text -x: ...".
        System.err.println("isw-text " + val + ": " + hizk.getHizk("t_unknown_option"));
    }
}
