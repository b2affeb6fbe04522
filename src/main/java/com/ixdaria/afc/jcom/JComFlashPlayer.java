package com.ixdaria.afc.jcom;

import unnamed.AppFlags;

/**
 * Class Name:
 * JComFlashPlayer
 * 
 * <pre>
 * Description:
 *     Implementation class that wraps Flash COM API stubs.
 * </pre>
 */

public class JComFlashPlayer extends JComAxControl implements IJComFlashEventListener {

   // Define the CLICKTAG property of the flash content
   public static final String CLICK_TAG = "clickTAG";

   private static final String LIBRARY_NAME_X32 = "JComFlashPlayer32";

   private static final String LIBRARY_NAME_X64 = "JComFlashPlayer64";

   private static final String OS_NOT_SUPPORTED = new StringBuffer( )
         .append( "JComFlashPlayer not yet supported on " )
         .append( AppFlags.osName )
         .append( " (" )
         .append( AppFlags.osVersion )
         .append( ")" )
         .toString( );

   /**
    * Flash support requires 32-bit Windows outside the excluded editions and releases.
    */
   private static final boolean SUPPORTED_WINDOWS = ( AppFlags.isWindows && !AppFlags.isExcludedWindowsEdition && !AppFlags.IS_WIN9X && !AppFlags.is64Bit );

   /**
    * This is static, so one successful load serves every instance. isSupported and all native-call
    * guards read it.
    */
   private static boolean bLoaded = false;

   /**
    * This default applies when the library loaded but the control did not start; the constructor
    * replaces it for an unsupported OS or a failed load.
    */
   private String sNotSupportedMsg = "JComFlashPlayer failed to start. Please update your Flash player and try again";

   /**
    * Registers a listener for the events of the Flash control.
    *   
    * @param listener the listener to register
    * @return listener cookie
    */
   public native long addFlashEventListener( IJComFlashEventListener listener );

   /**
    * Unregisters the listener identified by the cookie returned by addFlashEventListener.
    * 
    * @param cookie listener cookie
    */
   public native void removeFlashEventListener( long cookie );

   /**
    * 0 means no listener is registered; dispose removes only a non-zero cookie.
    */
   private long lCookie = 0;

   private IJCom ijcom = null;

   /**
    * This counts initCOM calls not yet matched by termCOM; termCOM stops at zero.
    */
   private int iCount = 0;

   private native void setVariableN( String variable, String value );

   private native void setUrlN( String url );

   private native void playN( );

   protected native void subclassNativePeer( );

   protected native void unsubclassNativePeer( );

   protected native boolean createControl( );

   protected native void destroyControl( );

   protected native void resizeControl( int x, int y, int width, int height );

   public JComFlashPlayer( ) {

      super( );

      try {

         // Unsupported platforms return before any library load, so bLoaded stays false and every
         // native wrapper becomes a no-op.
         if ( !AppFlags.isWindows || !SUPPORTED_WINDOWS ) {

            sNotSupportedMsg = new StringBuffer( )
                  .append( "[JComFlashPlayer.<init>] " )
                  .append( OS_NOT_SUPPORTED )
                  .toString( );

            System.err.println( sNotSupportedMsg );

            return;

         }

         // A failed load leaves bLoaded false. The errors are caught so the component is still
         // built and can paint its message.
         loadLibrary( );

      } catch ( UnsatisfiedLinkError ex ) {

         sNotSupportedMsg = new StringBuffer( )
               .append( "[JComFlashPlayer.<init>] UnsatisfiedLinkError='" )
               .append( ex.getMessage( ) )
               .append( "'" )
               .toString( );

         System.err.println( sNotSupportedMsg );

      } catch ( SecurityException ex ) {

         sNotSupportedMsg = new StringBuffer( )
               .append( "[JComFlashPlayer.<init>] SecurityException='" )
               .append( ex.getMessage( ) )
               .append( "'" )
               .toString( );

         System.err.println( sNotSupportedMsg );

      }

   } // end of JComFlashPlayer( )

   /**
    * Loads native library DLL.
    *  
    */
   private static final synchronized void loadLibrary( ) {

      // The synchronized method and this flag load the library once across threads. bLoaded is set
      // only after a successful load, so a failed load is retried by the next instance.
      if ( !bLoaded ) {

         if ( AppFlags.is64Bit ) {

            System.loadLibrary( LIBRARY_NAME_X64 );

         } else {

            System.loadLibrary( LIBRARY_NAME_X32 );

         }

         bLoaded = true;

      }

   } // end of loadLibrary( )

   /**
    * Sets the value for any public variables defined in the Flash movie.
    * For example, the CLICKTAG variable.
    *
    * @param variable The name of the variable.
    * @param value The value of the variable.
    */
   public final void setVariable( String variable, String value ) {

      if ( !bLoaded ) {

         return;

      }

      setVariableN( variable, value );

   } // end of setVariable( String, String )

   /**
    * Sets the Flash 'movie' to load.
    * 
    * @param  url the path of the movie.
    */
   public final void setUrl( String url ) {

      if ( !bLoaded ) {

         return;

      }

      setUrlN( url );

   } // end of setUrl( String )

   public final void OnReadyStateChange( long READYSTATE ) {

      // Nothing to do here.

   } // end of OnReadyStateChange( long )

   public final void OnProgress( long percentDone ) {

      // Nothing to do here.

   } // end of OnProgress( long )

   public final void FSCommand( String command, String args ) {

      // Nothing to do here.

   } // end of FSCommand( String, String )

   /**
    * Initializes COM runtime.
    * 
    */
   public final void initCOM( ) {

      if ( !bLoaded ) {

         return;

      }

      // The first call constructs an Impl, which itself initializes COM; later calls re-initialize
      // that same Impl.
      if ( null == ijcom ) {

         ijcom = new IJCom.Impl( );

      } else {

         ijcom.initialize( );

      }

      iCount++;

   } // end of initCOM( )

   /**
    * Terminates COM runtime.
    * 
    */
   public final void termCOM( ) {

      // Extra terminates beyond the number of initializations are ignored.
      if ( !bLoaded || iCount <= 0 ) {

         return;

      }

      ijcom.uninitialize( );

      iCount--;

   } // end of termCOM( )

   /**
    * Plays the loaded movie if the native library is loaded.
    */
   public final void play( ) {

      if ( !bLoaded ) {

         return;

      }

      playN( );

   } // end of play( )

   /**
    * Returns not supported message.
    * 
    * @return not supported message
    */
   public final String getNotSupportedMsg( ) {

      return sNotSupportedMsg;

   } // end of getNotSupportedMsg( )

   /**
    * Checks cross platform status of the loadLibrary API.
    *  
    * @return true if library is loaded
    */
   public final boolean isSupported( ) {

      return bLoaded;

   } // end of isSupported( )

   /**
    * Performs add flash listeners.
    *  
    */
   public final void addNotify( ) {

      super.addNotify( );

      // super.addNotify has already attempted to create the control; the listener is registered
      // only if it started.
      if ( !bLoaded ) {

         return;

      }

      if ( isStartedOK( ) ) {

         lCookie = addFlashEventListener( this );

      }

   } //end of addNotify( )

   /**
    * Cleans up flash event listeners.
    *  
    */
   public final void dispose( ) {

      if ( !bLoaded ) {

         // Without the library, super.dispose returns at its isSupported check.
         super.dispose( );

         return;

      }

      // When not started, both the listener removal and super.dispose are skipped; super.dispose
      // would return early anyway.
      if ( !isStartedOK( ) ) {

         return;

      }

      // The listener is removed before super.dispose destroys the control.
      if ( 0 != lCookie ) {

         removeFlashEventListener( lCookie );

         lCookie = 0;

      }

      super.dispose( );

   } // end of dispose( )

}
