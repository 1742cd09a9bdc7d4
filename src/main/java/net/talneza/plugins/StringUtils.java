/*
 * Provides string operations to the engine through callMethod, which picks an operation by its
 * name and by the number and types of elements in the parameters Vector. The string being worked
 * on is always element 0, and the other elements are Integers or Strings as each branch casts
 * them. The result is returned as a String or an Integer. A name and argument combination that
 * matches no branch is logged through Engine.log, and null is returned.
 */
package net.talneza.plugins;

import java.util.Vector;

import unnamed.Engine;
import unnamed.Plugin;

public class StringUtils implements Plugin {

    public final String getName() {
        return "StringUtils";
    }

    public final boolean isSupported() {
        return true;
    }

    public final Object callMethod(String name, Vector parameters) {

        Object result = null;

        // substring
        if (name.equals("substring") && parameters.size() == 2)
        {
            // With two parameters, substring keeps the text from the index onward: ("hello", 1)
            // gives "ello". A non-Integer index throws ClassCastException.
            result = ((String)parameters.elementAt(0)).substring(((Integer)parameters.elementAt(1)).intValue());
        }
        else
            if (name.equals("substring") && parameters.size() == 3) {
                // With three parameters, the text runs from begin up to but not including end:
                // ("hello", 1, 3) gives "el".
                result = ((String)parameters.elementAt(0)).substring(
                        ((Integer)parameters.elementAt(1)).intValue(),
                        ((Integer)parameters.elementAt(2)).intValue());
            }
            // um
            else
                if (name.equals("um") && parameters.size() == 2 && parameters.elementAt(1) instanceof String) {
                    // "um" needs a String as element 1 and returns its first index in element 0 as
                    // an Integer, or -1 if absent: ("banana", "an") gives 1.
                    result = new Integer(((String)parameters.elementAt(0)).indexOf((String)parameters.elementAt(1)));
                }
                else
                    if (name.equals("um") && parameters.size() == 3 && parameters.elementAt(1) instanceof String) {
                        // The third element is the index to start searching from: ("banana", "an",
                        // 2) gives 3.
                        result = new Integer(((String)parameters.elementAt(0)).indexOf((String)parameters.elementAt(1),
                                ((Integer)parameters.elementAt(2)).intValue()));
                    }
                    // length
                    else
                        if (name.equals("length")) {
                            // Unlike the case-changing branches, this one does not check the type
                            // of element 0 before casting it.
                            result = new Integer(((String)parameters.elementAt(0)).length());
                        }
                        // upperCase
                        else
                            if (name.equals("upperCase") && parameters.elementAt(0) instanceof String) {
                                result = ((String)parameters.elementAt(0)).toUpperCase();
                            }
                            // lowerCase
                            else
                                if (name.equals("lowerCase") && parameters.elementAt(0) instanceof String) {
                                    result = ((String)parameters.elementAt(0)).toLowerCase();
                                }
                                // trim
                                else
                                    if (name.equals("trim") && parameters.elementAt(0) instanceof String) {
                                        result = ((String)parameters.elementAt(0)).trim();
                                    }
                                    // toString
                                    else
                                        if (name.equals("toString")) {
                                            // Works on any object, so numbers can be turned back
                                            // into text.
                                            result = parameters.elementAt(0).toString();
                                        }
                                        // toInt
                                        else
                                            if (name.equals("toInt") && parameters.elementAt(0) instanceof String) {
                                                // Text that is not a decimal integer makes
                                                // Integer.valueOf throw NumberFormatException, and
                                                // that exception reaches the caller.
                                                result = Integer.valueOf((String)parameters.elementAt(0));
                                            }
                                            else {
                                                // Reached for unknown names and for known names
                                                // called with the wrong number or types of
                                                // parameters, such as substring with a single
                                                // parameter.
                                                Engine.log(2, 7,this.getName() + '.' + name,true);
                                            }

        return result;
    }

}
