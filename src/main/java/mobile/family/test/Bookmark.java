/*
 * Holds one bookmark as four serializable strings: type, name, description and URL. Only the type
 * can change after construction, and toString gives just the name.
 */
package mobile.family.test;

import java.io.Serializable;

/**
 * Bookmark
 *
 */
public class Bookmark implements Serializable{

   	private static final long serialVersionUID = 1L;
    private String bkType;
   	private String bkName, bkDscrpt, bkUrl;
    
   	public Bookmark(String _bkType, String _bkName, String _bkDscrpt, String _bkUrl) {
   		bkType = _bkType;
   	    bkName = _bkName;
   	    bkDscrpt = _bkDscrpt;
   	    bkUrl = _bkUrl;
   	}
    
    public String getName() {
		return bkName;
    }
    
    public String getDscrpt() {
		return bkDscrpt;
    }
    
    public String getUrl() {
   		return bkUrl;
    }

    public String getType() {
    	return bkType;
    }

    public void setType(String _bkType) {
    	bkType = _bkType;
    }

    /**
     * Returns only the name, so printing a bookmark shows none of the other three fields.
     */
    public String toString() {
		return bkName;
	}
   
}
