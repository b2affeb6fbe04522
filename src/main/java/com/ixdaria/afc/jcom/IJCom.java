package com.ixdaria.afc.jcom;

/**
 * Class Name:
 * IJCom
 * <pre>
 * Description:
 *     Interface class that wraps COM initialization and destruction
 * </pre>
 */
public interface IJCom {

   /**
    * Initializes COM runtime with the default concurrency model.
    * 
    */
   public void initialize();

   /**
    * Initializes COM runtime with the specified concurrency model.
    * 
    * @param dwCoInit a thread model flag consisting of one of the following values:
    * <ol>
    * <li>0 = COINIT_MULTITHREADED</li>
    * <li>2 = COINIT_APARTMENTTHREADED</li>
    * </ol>
    */
   public void initialize( int dwCoInit );

   /**
    * Terminates COM runtime.
    * 
    */
   public void uninitialize();

   /**
    * Checks cross platform status of the initialize( ) API.
    * 
    * @return true if initialize is called successfully
    */
   public boolean good();

   /*** COM initialization constants ***/
   public static final int MULTITHREADED            = 0x0;         // COINIT_MULTITHREADED
   /**
    * These values are passed to the native initializer unchanged, so they must match the COINIT
    * flag values listed for initialize(int).
    */
   public static final int APARTMENTTHREADED        = 0x2;         // COINIT_APARTMENTTHREADED

   /**
    * Class Name:
    * IJCom.Impl
    * <pre>
    * Description:
    *     Implementation class that wraps COM initialization and destruction
    * </pre>
    */
   public static class Impl implements IJCom {

      /** holds the per-thread COM status: COMTERMINATED = 0, COMINITIALIZED = 1 */
      private static COMImplThreadLocal thrdlocal = new COMImplThreadLocal( );

      /**
       * Integer representation of COM terminate, meaning COM runtime is not active.
       * <p>
       * <b>NOTE:</b>
       * </p>
       * <ol>
       * <li>that this flag is merely a flag and does not indicate or imply the actual state of COM runtime.</li>
       * <li>The implementor is responsible for keeping this consistent with the COM runtime state.</li>
       * </ol>
       */
      private final static int COMTERMINATED = 0x0;

      /**
       * Integer representation of COM initialized, meaning COM runtime is active.
       * <p>
       * <b>NOTE:</b>
       * </p>
       * <ol>
       * <li>
       * that this flag is merely a flag and does not indicate or imply the actual state of COM runtime.</li>
       * <li>The implementor is responsible for keeping this consistent with the COM runtime state.</li>
       * </ol>
       */
      private final static int COMINITIALIZED = 0x1;

      /**
       * These are private copies of MULTITHREADED and APARTMENTTHREADED and must keep the same
       * values. If they differ, the default paths and callers using the interface constants select
       * different models.
       */
      private final static int COINIT_APARTMENTTHREADED = 0x2; 
      private final static int COINIT_MULTITHREADED     = 0x0;

      /**
       * Initializes COM runtime with specified threading mode.
       * 
       * @param dwCoInit a thread model flag consisting of one of the following values:
       * <ol>
       * <li>0 = COINIT_MULTITHREADED</li>
       * <li>2 = COINIT_APARTMENTTHREADED</li>
       * </ol>
       */
      private native void initCOM( int dwCoInit );

      /**
       * Terminates COM runtime.
       */
      private native void termCOM( );

      /**
       * Class Constructor
       * <p>
       * <b>NOTE:</b>
       * </p>
       * <ol>
       * <li>
       * Inside this constructor, COM initialization is done by default using COINIT_APARTMENTTHREADED flag.</li>
       * </ol>
       */
      public Impl( ) {

         // The default is apartment threading (2), the same model that the no-argument
         // initialize() uses.
         this( COINIT_APARTMENTTHREADED );

      } // end of Impl( )

      /**
       * Class Constructor
       * <p>
       * <b>NOTE:</b>
       * </p>
       * <ol>
       * <li>
       * Inside this constructor, COM initialization is done using the given threading model.</li>
       * </ol>
       * 
       * @param dwCoInit threading model of the COM object.
       */
      public Impl( final int dwCoInit ) {

         // COM is set up during construction, so creating an Impl initializes COM on the
         // constructing thread.
         initialize( dwCoInit );

      } // end of Impl( int )

      /**
       * Initializes the COM runtime with Apartment threading model.
       * 
       */
      public final void initialize( ) {

         initialize( COINIT_APARTMENTTHREADED );

      } // end of initialize( )

      /**
       * Initializes COM runtime with the specified concurrency model.
       * 
       * @param dwCoInit a thread model flag consisting of one of the following values:
       * <ol>
       * <li>0 = COINIT_MULTITHREADED</li>
       * <li>2 = COINIT_APARTMENTTHREADED</li>
       * </ol>
       */
      public final void initialize( final int dwCoInit ) {

         // The status lives in a ThreadLocal, so this guard applies per thread. Each thread starts
         // at COMTERMINATED, and the native call is skipped only when this thread's flag reads
         // COMINITIALIZED.
         if ( COMINITIALIZED == getThreadLocal( ) ) {

            return;
         }

         initCOM( dwCoInit );
         setThreadLocal( COMINITIALIZED );

      } // end of initialize( int )

      /**
       * Terminates COM runtime.
       * 
       */
      public final void uninitialize() {

         // The native terminate is skipped while this thread's flag reads COMTERMINATED, which is
         // every thread's initial value.
         if ( COMTERMINATED == getThreadLocal( ) ) {

            return;

         }

         termCOM( );

         setThreadLocal( COMTERMINATED );

      } // end of uninitialize( )

      /**
       * Checks cross platform status of the initialize( ) API.
       * 
       * @return true if initialize is called successfully
       */
      public final boolean good( ) {

         // This reflects only the calling thread's flag, not the COM runtime itself.
         return COMINITIALIZED == getThreadLocal( );

      } // end of good( )

      /**
       * Finalizer
       * <p>
       * <b>NOTE:</b>
       * </p>
       * <ol>
       * <li>
       * Uninitializes COM when this instance is garbage collected.</li>
       * </ol>
       * 
       */
      protected final void finalize( ) {

         // This runs on the finalizer thread, so uninitialize checks that thread's flag, not the
         // flag of the thread that called initialize.
         uninitialize( );

      } // end of finalize( )

      /**
       * Sets the threadlocal variable to reflect the COM initialization status.
       * 
       * @param value COM initialization status.
       */
      private static final void setThreadLocal( final int value ) {

         // The status is boxed because this ThreadLocal is raw and stores Objects.
         thrdlocal.set( new Integer( value ) );

      } // end of setThreadLocal( int );

      /**
       * Returns current COM status.
       * 
       * @return flag representing the state of COM.
       */
      private static final int getThreadLocal( ) {

         // The value is never null: initialValue supplies 0 and setThreadLocal always stores an
         // Integer, so the cast and unboxing are safe to perform.
         return ( ( Integer ) thrdlocal.get( ) ).intValue( );

      } // end of getThreadLocal

      /**
       * A container that contains integer status of COMTERMINATED = 0, COMINITIALIZED = 1
       *
       */
      private static class COMImplThreadLocal extends ThreadLocal {

         /**
          * @see java.lang.ThreadLocal#initialValue()
          * 
          * Sets the default value to be COMTERMINATED
          */
         protected final Object initialValue() {
            // Every thread starts as not initialized.
            return new Integer( COMTERMINATED );
         }

      }

   }

}
