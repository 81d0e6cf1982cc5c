/*
 * Keeps three tag lists and derives the liked, bookmarked and read states from whether a tag of
 * that name is in the state list. Each setter adds or removes that tag in place, so state must be
 * a non-null, mutable list.
 */
package rest.models.tickets;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Tags implements Serializable {
    private List<Tag> format;
    private List<Tag> state;
    private List<Tag> user;

    public Tags(List<Tag> format, List<Tag> state, List<Tag> user) {
        this.format = format;
        this.state = state;
        this.user = user;
    }

    public List<Tag> getFormat() {
        return format;
    }

    public List<Tag> getState() {
        return state;
    }

    public List<Tag> getUser() {
        return user;
    }

    /**
     * Setting false removes every "liked" tag found while scanning. Setting true returns at the
     * first match and appends new Tag("liked", true) only when none exists, so no duplicate is
     * added. For example, state [read] with true becomes [read, liked]; calling true again leaves
     * it unchanged.
     */
    public void setLiked(boolean isLiked) {
        Iterator<Tag> iter = state.iterator();
        while(iter.hasNext()){
            Tag tag = iter.next();
            if(tag.getName().equals("liked")){
                if(!isLiked) iter.remove();
                else return;
            }
        }
        if(isLiked) state.add(new Tag("liked", true));
    }

    /**
     * Checks only the tag's name; whatever else the Tag holds is ignored.
     */
    public boolean isLiked(){
        for(Tag tag : state){
            if(tag.getName().equals("liked")){
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same add-or-remove logic as setLiked, applied to the "bookmarked" tag.
     */
    public void setBookmarked(boolean isBookmarked){
        Iterator<Tag> iter = state.iterator();
        while(iter.hasNext()){
            Tag tag = iter.next();
            if(tag.getName().equals("bookmarked")){
                if(!isBookmarked) iter.remove();
                else return;
            }
        }
        if(isBookmarked) state.add(new Tag("bookmarked", true));
    }

    public boolean isBookmarked(){
        for(Tag tag : state){
            if(tag.getName().equals("bookmarked")){
                return true;
            }
        }
        return false;
    }

    public void setRead(boolean isRead){
        Iterator<Tag> iter = state.iterator();
        while(iter.hasNext()){
            Tag tag = iter.next();
            if(tag.getName().equals("read")){
                if(!isRead) iter.remove();
                else return;
            }
        }
        if(isRead) state.add(new Tag("read", true));
    }

    public boolean isRead(){
        for(Tag tag : state){
            if(tag.getName().equals("read")){
                return true;
            }
        }
        return false;
    }
}
