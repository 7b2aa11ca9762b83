package com.vungle.warren.utility;

/**
 * Stand-in for the Vungle SDK's view utility, which no registry serves (an ad service is not
 * rebuilt here): only the asset type that the app decodes.
 */
public class ViewUtility {

    /** An image asset carried as Base64 text. */
    public static class Asset {
        public String base64src;
    }
}
