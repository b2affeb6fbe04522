package com.ixdaria.afc.jcom;

/**
 * Receives the events of the Flash control.
 */
public interface IJComFlashEventListener {

   public void OnReadyStateChange( long READYSTATE );

   public void OnProgress( long percentDone );

   public void FSCommand( String command, String args );

}
