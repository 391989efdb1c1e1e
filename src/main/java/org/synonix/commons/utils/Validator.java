/*
 * Checks strings for non-emptiness, a non-digit first character, length bounds or forbidden
 * substrings.
 */
package org.synonix.commons.utils;

/**
 * Utility class containings common utils for string validation.
 *
 */
public class Validator {
    
    public static boolean isValidString(String str) {
        if(str == null || str.equals("")) return false;
        // For example "1abc" fails, while "a1" passes.
        if(Character.isDigit(str.charAt(0))) return false;
        return true;
    }
    
    public static boolean isValidString(String str, int min_length, int max_length) {
        if(!isValidString(str)) return false;
        // Both bounds are inclusive: "abc" passes with min 3 and max 3.
        if(str.length() >= min_length && str.length() <= max_length) return true;
        return false;
    }
    
    public static boolean isValidString(String str, String[] reservedCharList) {
        if(!isValidString(str)) return false;
        for(int i=0; i<reservedCharList.length; i++) {
            // Each entry is matched as a substring, so entries may be longer than one character.
            if(str.indexOf(reservedCharList[i]) != -1) return false;
        }
        
        return true;
    }
    
    
}
