package app.io;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named text properties of one media item (title, author, date, ...), in the order they were set.
 */
public class Metadata implements Serializable
{
       private static final long serialVersionUID = 1L;

       /**
        * LinkedHashMap keeps first-insertion order. Setting an existing name again replaces its
        * value but keeps its place.
        */
       private final Map<String, String> values = new LinkedHashMap<String, String>();

       public String get(String name)
       {
              return values.get(name);
       }

       public void set(String name, String value)
       {
              values.put(name, value);
       }

       public Set<String> names()
       {
              // This is a live view of the keys, not a copy.
              return values.keySet();
       }
}
