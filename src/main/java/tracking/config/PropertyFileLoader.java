/*
 * Reads a sectioned key=value text file into static maps. load feeds each line to parseLine, which
 * opens a Properties per section header and fills the most recent one with key lines. getValue
 * then looks values up by section and key. All state is static and shared by every caller, and
 * getValue needs a prior load because sections stays null until then.
 */
package tracking.config;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class PropertyFileLoader
{

    public PropertyFileLoader()
    {
    }

    public static void load(File file)
        throws IOException
    {
        // Replacing the map first discards any earlier load and leaves an empty map even when
        // opening the file then fails.
        sections = new HashMap<>();
        FileInputStream fileinputstream = new FileInputStream(file);
        InputStreamReader inputstreamreader = new InputStreamReader(fileinputstream);
        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
        do
        {
            String line = bufferedreader.readLine();
            if (line != null)
            {
                parseLine(line);
            } else
            {
                fileinputstream.close();
                return;
            }
        } while (true);
    }

    // A line matching the first pattern opens a new section; a line matching the second
    // is split at '=' into a key and value of the current section.
    public static void parseLine(String line)
    {
        line = line.trim();
        if (line.matches(HexDecryptUtils.decrypt(new byte[]{}, 65)))
        {
            // The section name is the trimmed line with the first match of a decoded pattern
            // replaced; a repeated name replaces the earlier section's Properties in the map.
            String sectionName = line.replaceFirst(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 123));
            Properties properties = currentProperties = new Properties();
            sections.put(sectionName, properties);
        } else
        if (line.matches(HexDecryptUtils.decrypt(new byte[]{}, 115)) && currentProperties != null)
        {
            // The split uses the first '=', so the line "a = b=c" yields key "a" and value "b=c".
            int equalsIndex = line.indexOf('=');
            String key = line.substring(0, equalsIndex).trim();
            String value = line.substring(equalsIndex + 1).trim();
            currentProperties.put(key, value);
        }
    }

    public static String getValue(String key, String sectionName)
    {
        // XOR with true negates the check, so a missing section or key yields null rather than an
        // exception.
        if (sections.containsKey(sectionName) ^ true)
        {
            return null;
        }
        if (sections.get(sectionName).containsKey(key) ^ true)
        {
            return null;
        } else
        {
            Objects.requireNonNull(sections.get(sectionName));
            return String.valueOf(sections.get(sectionName).get(key));
        }
    }

    public static HashMap<String, Properties> sections;
    public static Properties currentProperties;
}
