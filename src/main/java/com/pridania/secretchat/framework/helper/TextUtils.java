/*
 * Null-tolerant CharSequence helpers plus two symbol constants.
 */
package com.pridania.secretchat.framework.helper;

public final class TextUtils
{
    private TextUtils()
    {
    }
    
    /**
     * Two nulls or the same reference compare equal, and a single null never does. Two Strings use
     * String.equals, while other CharSequence pairs are compared char by char after a length
     * check, so a String and a StringBuilder with the same text are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b)
    {
        boolean ret = true;
        
        if (a != b){
            if (a != null && b != null){
                final int length = a.length();
                if (length == b.length()){
                   if (a instanceof String && b instanceof String){
                        ret = a.equals(b);
                   }
                    else {
                        for (int i = 0; i < length; ++i){
                            if (a.charAt(i) != b.charAt(i)){
                                ret = false;
                                break;
                            }
                        }
                   }
                }
                else {
                    ret = false;
                }
            }
            else {
                ret = false;
            }
        }
        
        return ret;
    }
 
    /**
     * Treats null the same as a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence str)
    {
        return (str == null || str.length() == 0);
    }
    
    public static final String YUAN = "\uffe5";
    
    public static final String DOLLAR = "$";
}
