/*
 * Builds a top-seller entry from a JSON object: a six-slot filter vector, an ordered array of
 * next-screen constants and a title, on top of the id and title fields inherited from TopSeller.
 * getInstanceFromJSON is the main entry point, and the setters allow the same fields to be filled
 * by hand.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import de.norlalin.htd.android.lib.client.dao.TopSeller;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.JSONParserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopsellerListItem extends TopSeller {

	public long[] filter = null;
	public int[] nextParams = null;
	
	public TopsellerListItem(){
		super();
	}
    
    public static TopsellerListItem getInstanceFromJSON(int id, JSONObject jsonTopsellerItem)
    {
    	TopsellerListItem tsli;
    	try {
    		tsli = new TopsellerListItem();
    		tsli.m_id = id;
    		
    		// 1. Filter setzen
    		long[] filter = new long[6];

    		// Slots are fixed: 0 ts, 1 area, 2 time, 3 user, 4 comf, 5 qual, each read from the
    		// "filter" child with -1 passed as the default.
    		filter[0] = JSONParserUtil.getLongFromChild(jsonTopsellerItem, "filter", "ts", -1L);
    		filter[1] = JSONParserUtil.getLongFromChild(jsonTopsellerItem, "filter", "area", -1L);
    		filter[2] = JSONParserUtil.getLongFromChild(jsonTopsellerItem, "filter", "time", -1L);
    		filter[3] = JSONParserUtil.getLongFromChild(jsonTopsellerItem, "filter", "user", -1L);
    		filter[4] = JSONParserUtil.getLongFromChild(jsonTopsellerItem, "filter", "comf", -1L);
    		filter[5] = JSONParserUtil.getLongFromChild(jsonTopsellerItem, "filter", "qual", -1L);


    		// 2. NextParams setzen
    		JSONArray arrayNextParam = jsonTopsellerItem.getJSONObject("nextparam").getJSONArray("param");
    		int[] nextParams = new int[arrayNextParam.length()];
    		// Positions in the JSON start at 1 and are stored at pos-1, e.g. entries
    		// {pos:2},{pos:1} fill index 1, then index 0; a repeated pos overwrites, an unused
    		// index stays 0, and a pos outside 1..length throws an exception that the catch below
    		// does not handle.
    		for (int j=0; j < arrayNextParam.length(); j++){
    			JSONObject jsonNextParam = arrayNextParam.getJSONObject(j);
    			int pos =  jsonNextParam.getInt("pos");
    			int value = EjcGlobal.convertNextParamNameToConstants(jsonNextParam.getString("value"));
    			nextParams[pos-1] = value;
    		}
    		
    		// 3. Title setzen
    		tsli.m_title = jsonTopsellerItem.getString("title");

    		tsli.filter = filter;
    		tsli.nextParams = nextParams;
    		
    		return tsli;
    		
    	} catch (JSONException e) {
    		// After a JSONException a new empty item is returned, with the id not set and filter
    		// and nextParams both null.
    		e.printStackTrace();
    	}
    	return new TopsellerListItem();
    }
    
    public long[] getFilter(){
    	return this.filter;
    }

    public int[] getNextParams(){
    	return this.nextParams;
    }

    public void setId(int id){
    	this.m_id = id;
    }
    
    public void setTitle(String title){
    	this.m_title = title;
    }

    public void setFilter(long[] filter){
    	this.filter = filter;
    }
    
    public void setNextParams(int[] nextParams){
    	this.nextParams = nextParams;
    }
    
	@Override
	public String toString(){
		String result = "ID: " + m_id + " / ";
		result += "Title: " + m_title + " / ";
		result += "Filter: ";
		result += "[";
		// Every element is followed by ", ", so {1,2} prints as "[1, 2, ]".
		for (int i=0; i<filter.length;i++){
			result += (filter[i] + ", ");
		}
		result += "] / ";
		result += "NextParams: ";
		result += "[";
		for (int i=0; i<nextParams.length;i++){
			result += (nextParams[i] + ", ");
		}
		result += "]"; 
		return result;
	}

}
