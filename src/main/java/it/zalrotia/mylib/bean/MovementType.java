/*
 * Lists the known movement type codes with helpers that translate between a code, its numeric
 * position and a description. Every lookup scans all constants and returns null or -1 on no match.
 * ds starts null and is filled at run time by setDS, shared process-wide.
 */
package it.zalrotia.mylib.bean;

public class MovementType {
	
	public static final String TAG = "INFO_UTE";
	
	public static enum TYPE {
	    MSG_BIB(0, "MSG_BIB"),
	    RPB(1, "RPB"),
	    PB(2, "PB"), 
	    RPE(3, "RPE"),
	    PE(4, "PE"),
		PN(5, "PN"),
		RPI(6, "RPI"), 
		PI(7, "PI"),
		PRE(8, "PRE"), 
		PIA(9, "PIA"), 
		RIP(10, "RIP"), 
		ILL(11, "ILL"), 
		RPS(12, "RPS"), 
		RDL(13, "RDL"), 
		RDS(14, "RDS"), 
		RPL(15, "RPL"), 
		PREB(16, "PREB");

	    private TYPE(int position, String code) {
	        this.pos = position;
	        this.cd = code;
	    }

	    /**
	     * Matching is exact and case-sensitive; a null code returns null, since every cd is
	     * non-null.
	     */
	    public static TYPE get(String code){
	        for(TYPE m: values()) {
	        	if (m.cd.equals(code)) return m;
	        }
	        return null;
	    }

	    public static int getPos(String code){
	        for(TYPE m: values()) {
	             if(m.cd.equals(code)) return m.pos;
	        }
	        return -1;
	    }
	    /**
	     * pos follows declaration order 0–16, so getCD(2) returns "PB" and getCD(17) returns null.
	     */
	    public static String getCD(int position){
	        for(TYPE m: values()) {
	             if(m.pos == position) return m.cd;
	        }
	        return null;
	    }

	   public static String getDS(String name){
	       for(TYPE m: values()) {
	         if(m.cd.equals(name)) return m.ds;
	       }
	       return null;
	   }

	   public static void setDS(String name, String ds){
	       for(TYPE m: values()) {
	         if(m.cd.equals(name)) m.ds=ds;
	       }
	   }

	   public String ds;
	   public int pos;
	   public String cd;
	}

   
}
