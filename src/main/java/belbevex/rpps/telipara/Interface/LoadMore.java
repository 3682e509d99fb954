/*
 * Declares one no-argument callback, onloadmore, for implementers to supply.
 */
package belbevex.rpps.telipara.Interface;

public interface LoadMore {
    public  void onloadmore();
}
