package com.ixdaria.afc.jcom;

/**
 * An object that holds native resources until dispose releases them.
 */
public interface IDisposable {

   public void dispose( );

}
