// Stand-in for the host program's key-value list attribute, which can't be had here.
package com.microchip.h3.database.attribute;

public class KeyValuePairListAttribute
{
    public static class KeyValuePair
    {
        public final String key;
        public final String value;
        public final String description;

        public KeyValuePair(String key, String value, String description)
        {
            this.key = key;
            this.value = value;
            this.description = description;
        }
    }
}
