package com.ixdaria.afc.jcom;

import java.awt.AWTEvent;

/**
 * Class Name:
 * JComEvent
 * 
 * <pre>
 * Description:
 *     A custom event class, represents an COM initialization or termination event.
 * </pre>
 */

class JComEvent extends AWTEvent {

   /**
    * These IDs are above AWTEvent.RESERVED_ID_MAX (1999), so they do not collide with built-in AWT
    * events.
    */
   public final static int INITIALIZECOM = 2000;
   public final static int TERMINATECOM  = 2001;

   public JComEvent( Object source, int id ) {

      super( source, id );

   } 

}
