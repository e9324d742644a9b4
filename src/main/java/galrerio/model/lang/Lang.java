package galrerio.model.lang;

import java.io.IOException;
import java.util.Properties;

/**
 * Key/value table for one interface language, filled once at construction from a properties file
 * bundled with the application.
 */
public class Lang extends Properties {
    /**
     * Joku nahi den hizkuntzara | Va a cambiar al idioma que se te pida | It will change to asked language
     * @param idioma idioma nahi dena
     */
    public Lang(String idioma){
        // Only the exact codes "ES" and "EU" match. Any other value, lower case included, loads
        // English.
        switch (idioma) {
            case "ES":
                getProperties("es.properties");
                break;
            case "EU":
                getProperties("eu.properties");
                break;
            default:
                getProperties("en.properties");
                break;
        }
    }
    
    /**
     * Joitu properties fitxategiak eskuratzeko metodoa | metodo para obtener el properties file seleccionado | method to get selected properties file
     * @param idioma idioma nahi dena
     */
    private void getProperties(String idioma){
        try {
            // The name has no leading slash, so it resolves next to this class, in the
            // galrerio/model/lang package.
            load(this.getClass().getResourceAsStream(idioma));
        } catch (IOException ex) {
        }
    }
}
