/*
 * Holds nothing: the constructor ignores its map argument.
 */
package app.config.json;

import java.util.HashMap;

public class ParamMap {
    public ParamMap(final HashMap<String, String> map) {
    }

}
