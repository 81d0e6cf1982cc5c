/*
 * Generates JavaScript functions that forward values from a web page to a Java object exposed as
 * window.JSInterface, then bundles them in one script element.
 */
package utils.js;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import utils.Logger;

public class JSBuilder {

    private List<String> functionList;
    public JSBuilder() {
        functionList = new ArrayList<String>();
    }

    public void createJavaFunction(String name, String nameJava, String idTicket, List<String> args) {
        // Arguments are the quoted idTicket, if non-empty, followed by the current value of each
        // element whose id is listed, e.g. name "send", nameJava "submit", idTicket "7", args
        // ["msg"] gives function
        // send(){window.JSInterface.submit("7",document.getElementById("msg").value);}.
        StringBuilder sb = new StringBuilder();
        sb.append("function "+name+"(){");
        List<String> argsList = new ArrayList<String>();
        if(StringUtils.isNotEmpty(idTicket))argsList.add("\""+idTicket+"\"");
        if(args != null) {
            for (int i = 0; i < args.size(); i++) {
                argsList.add("document.getElementById(\"" + args.get(i) + "\").value");
            }
        }
        String csList = StringUtils.join(argsList.toArray(), ",");
        Logger.printDebug(csList);
        sb.append("window.JSInterface."+nameJava+"("+csList+");");
        sb.append("}");
        functionList.add(sb.toString());
    }

    public String build(){
        // Functions appear in creation order; the list is never cleared, so a later build also
        // includes every earlier function.
        StringBuilder sb = new StringBuilder();
        sb.append("<script>");
        for(String f : functionList) {
            sb.append(f);
        }
        sb.append("</script>");
        return sb.toString();
    }
}
