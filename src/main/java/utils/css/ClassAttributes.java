/*
 * Holds one CSS selector and its ordered property/value pairs, which CSSDoc reads to render the
 * rule.
 */
package utils.css;

import java.util.ArrayList;
import java.util.List;

public class ClassAttributes {
    String name;
    List<CssPair> pairList;
    public String getName() {
        return name;
    }
    /**
     * Returns the live list, so changes made through it affect what is rendered.
     */
    public List<CssPair> getPairList () {
        return pairList;
    }

    public ClassAttributes(String name) {
        this.name = name;
        pairList = new ArrayList<>();
    }

    /**
     * Pairs keep insertion order and duplicates are not merged, so adding color twice emits both
     * declarations.
     */
    public void add(String name, String value){
        pairList.add(new CssPair(name, value));
    }
    public class CssPair {
        String name;
        String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
        public CssPair(String name, String value) {
            this.name = name;
            this.value = value;
        }

    }

}
