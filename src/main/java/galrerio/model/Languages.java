package galrerio.model;

import galrerio.model.lang.Lang;

import java.util.Locale;
import java.util.Properties;

/**
 * Functions relating supported languages.
 *
 */
public class Languages {
    
    private Properties propiedades;
    
    /**
     * Convert the language setting number to a language code.
     * 
     * @param i Language setting number.
     * @return Language code to be used with Languages.setLanguage().
     */
    public String hizkToStr(int i) {
        // Numbers outside 0..3 fall back to English.
        String s = "EN";
        switch(i) {
            // 0 follows the system locale: "eu" or "es" prefixes pick that language; anything else
            // is English.
            case 0:
                String lang = Locale.getDefault().toString();
                if (lang != null)
                    if (lang.startsWith("eu")) {
                        s = "EU";
                    } else if (lang.startsWith("es")) {
                        s = "ES";
                    } else {
                        s = "EN";
                    }
                else
                    s = "EN";
                break;
            case 1:
                s = "EN";
                break;
            case 2:
                s = "ES";
                break;
            case 3:
                s = "EU";
                break;
        }
        return s;
    }
    
    /**
     * Set the language of the program.
     * 
     * @param lang Language code to be set.
     */
    public void setLanguage(String lang) {
        propiedades = new Lang(lang);
    }
    
    /**
     * Get a text, in the current language, using a code for the text that is
     * used in all languages.
     * 
     * @param s Code of the text to be fetched.
     * @return The text, in the selected language.
     */
    public String getHizk(String s) {
        // propiedades is null until setLanguage has been called, so calling this first throws
        // NullPointerException. A missing key returns the key itself.
        return propiedades.getProperty(s) == null? s: propiedades.getProperty(s);
    }
    
}
