/*
 * Serializable pair of a name and a news URL, both fixed at construction and read only through
 * getters.
 */
package mobile.family.test;

import java.io.Serializable;

public class FavNews implements Serializable{

   	private static final long serialVersionUID = 1L;
   	private String Name, NewsUrl;
    
   	public FavNews(String _Name, String _NewsUrl) {
   	    Name = _Name;
   	    NewsUrl = _NewsUrl;
   	}
    
    public String getName() {
		return Name;
    }
    
    public String getNewsUrl() {
   		return NewsUrl;
    }
   
}
