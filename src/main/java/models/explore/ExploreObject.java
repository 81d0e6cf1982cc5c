/*
 * Holds the formulas of the explore listing and derives category views from their tags. fromJson
 * requests an array of Formula from the explore endpoint through GenericGSON. On success it hands
 * a newly built ExploreObject holding those formulas to the caller's callback, and on failure it
 * calls onFailure without the error message. getCategories and getFormulasByCategory both read
 * only tags of type category: the first collects the distinct ones and the second filters formulas
 * by a tag id.
 */
package models.explore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import webServices.Endpoints;
import webServices.GenericGSON;

public class ExploreObject {
    private List<Formula> formulas;

    public List<Formula> getFormulas() {
        return this.formulas;
    }

    public void setFormulas(List<Formula> formulas) {
        this.formulas = formulas;
    }

    /**
     * A LinkedHashSet collapses duplicates according to the equals and hashCode of Tags while
     * keeping first-seen order.
     */
    public List<Tags> getCategories() {
        Set<Tags> resultSet = new LinkedHashSet<>();
        for (Formula formula : this.formulas) {
            for (Tags cat : formula.getCategoryTags()) {
                resultSet.add(cat);
            }
        }
        return new ArrayList(resultSet);
    }

    /**
     * A formula is added once for each of its category tags whose id equals the argument, so two
     * such tags add it twice.
     */
    public List<Formula> getFormulasByCategory(String aliasCat) {
        List<Formula> resultFormulas = new ArrayList<>();
        for (Formula formula : this.formulas) {
            for (Tags cat : formula.getCategoryTags()) {
                if (cat.getId().equals(aliasCat)) {
                    resultFormulas.add(formula);
                }
            }
        }
        return resultFormulas;
    }

    public interface ExploreObjectResult {
        void onFailure();

        void onSuccess(ExploreObject exploreObject);
    }

    /**
     * Leaves this object unchanged; the result is a separate instance. A null callback throws
     * NullPointerException before any request is made.
     */
    public void fromJson(final ExploreObjectResult callback) {
        if (callback != null) {
            GenericGSON.getObject(Endpoints.ENDPOINT + "/formulas/explore", Formula[].class, new GenericGSON.GsonResponseInterface() {
                @Override
                public void onSuccess(Object object) {
                    ExploreObject eo = new ExploreObject();
                    // Copied into an ArrayList because Arrays.asList gives a fixed-size view.
                    List<Formula> formulaList = new ArrayList<>(Arrays.asList((Formula[]) object));
                    eo.setFormulas(formulaList);
                    callback.onSuccess(eo);
                }

                @Override
                public void onFailure(String errorMessage) {
                    callback.onFailure();
                }
            });
            return;
        }
        throw new NullPointerException("callback cant be null");
    }
}
