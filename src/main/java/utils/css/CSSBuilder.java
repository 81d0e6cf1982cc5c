/*
 * Fluent builder for one CSS rule: addClass starts a new ClassAttributes, replacing any earlier
 * one, and must precede addAttribute.
 */
package utils.css;

public class CSSBuilder {

    private ClassAttributes css;

    public CSSBuilder addClass(String name){
        css = new ClassAttributes(name);
        return this;
    }

    public CSSBuilder addAttribute(String name, String value){
        css.add(name, value);
        return this;
    }


    public ClassAttributes build(){
        return css;
    }
}
