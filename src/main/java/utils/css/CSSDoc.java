/*
 * Collects CSS rules in insertion order and renders them as one inline HTML style element.
 */
package utils.css;

import java.util.ArrayList;
import java.util.List;

public class CSSDoc {

    List<ClassAttributes> classAttributeses = new ArrayList<>();

    public void addClassAtributes(ClassAttributes c) {
        classAttributeses.add(c);
    }

    public String getCSS() {
        // Each rule's name is emitted verbatim as the selector, and rules follow each other with
        // no separators, e.g. name ".a" with color=red gives <style
        // type="text/css">.a{color:red;}</style>.
        StringBuilder sb = new StringBuilder();
        for(ClassAttributes ca : classAttributeses) {
            sb.append(ca.getName());
            sb.append("{");
            for(ClassAttributes.CssPair pair : ca.getPairList()){
                sb.append(pair.getName() + ":");
                sb.append(pair.getValue() + ";");
            }
            sb.append("}");
        }
        return "<style type=\"text/css\">"+sb.toString()+"</style>";
    }
}
