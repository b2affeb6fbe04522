package com.ixdaria.afc.jcom;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.SwingUtilities;

import unnamed.AppFlags;

/**
 * Class Name:
 * JComAxControl
 * <pre>
 * Description:
 *     Abstract Canvas class for AxControls (ActiveX) wrapper
 * </pre>
 */
abstract class JComAxControl extends Canvas implements IDisposable {

   /**
    * Built once at class load from AppFlags, so the text shows the OS values present at that time.
    */
   private static final String NOT_SUPPORTED = new StringBuffer( )
         .append( "[JComAxControl] '" )
         .append( AppFlags.osName )
         .append( " (" )
         .append( AppFlags.osVersion )
         .append( ") not Supported" )
         .toString( );

   /**
    * addNotify sets this from createControl and dispose clears it; paint and dispose both depend
    * on it.
    */
   protected boolean bStartedOK = false;

   abstract public boolean isSupported( );

   protected abstract void subclassNativePeer( );

   protected abstract void unsubclassNativePeer( );

   protected abstract boolean createControl( );

   protected abstract void destroyControl( );

   protected abstract void resizeControl( int x, int y, int width, int height );

   /**
    * Class Constructor
    */
   public JComAxControl( ) {

      super( );

      // componentResized checks only isSupported, so resizeControl can be called before
      // createControl has run or after it failed.
      addComponentListener( createComponentListener( ) );

      // Set the font to position the string in 'paint'.
      font = new Font( Font.DIALOG, Font.BOLD, 12 );

      setFont( font );

      // The yellow message drawn by paint is placed on this black background.
      setBackground( Color.black );

   } // end of JComAxControl( )

   private Font font;

   /**
    * Draws the not supported message, centered, when the control is not running
    */
   public final void paint( Graphics g ) {

      // The background is drawn first; the message is drawn over it only while the control is
      // unsupported or not started.
      super.paint( g );

      if ( !isSupported( ) || !isStartedOK( ) ) {

         Graphics2D g2 = ( Graphics2D ) g;

         // Turn on anti-aliasing
         g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

         int controlWidth = getWidth( );

         int controlHeight = getHeight( );

         FontRenderContext frc = g2.getFontRenderContext( );

         String notSupportedMsg = getNotSupportedMsg( );

         // Measuring uses the same font that the constructor set on the component, so the measured
         // size matches the drawn text.
         LineMetrics lineMetrics = font.getLineMetrics( notSupportedMsg, frc );

         float msgWidth = ( float ) font.getStringBounds( notSupportedMsg, frc ).getWidth( );

         float ascent = ( float ) lineMetrics.getAscent( );

         float descent = ( float ) lineMetrics.getDescent( );

         // For example, a width of 600 and a message 200 wide give x = 200. x becomes negative
         // when the message is wider than the control.
         float msgX = ( ( float ) controlWidth - msgWidth ) / 2.0f;

         // For example, a height of 600 with ascent 12 and descent 3 gives a baseline of (600 +
         // 12) / 2 - 3 = 303.
         float msgY = ( ( ( float ) controlHeight + ascent ) / 2.0f ) - descent;

         g2.setPaint( Color.yellow );

         g2.drawString( notSupportedMsg, msgX, msgY );

      }
   }

   /**
    * Returns not supported message
    * 
    * @return not supported message
    */
   public String getNotSupportedMsg( ) {

      return NOT_SUPPORTED;

   } // end of getNotSupportedMsg( )

   /**
    * Creates the COM runtime peers.
    * 
    * 
    */
   public void addNotify( ) {

      // The native peer must exist before subclassNativePeer and createControl act on it, so
      // super.addNotify runs first.
      super.addNotify( );

      // When unsupported, nothing is created, bStartedOK stays false and paint shows the message.
      if ( !isSupported( ) ) {

         return;

      }

      // Attempt to initialize COM runtime if not already done
      initCOMInEDT( );

      // Subclass the window procedure of the native peer
      subclassNativePeer( );

      // Attempt to create ActiveX control
      bStartedOK = createControl( );

      // If the ActiveX control could not be created, undo the
      // subclassing and release COM
      if ( !bStartedOK ) {

         // Restore the window procedure of the native peer
         unsubclassNativePeer( );

         // Uninitialize COM runtime if controls initialized
         termCOMInEDT( );

      }

   } // end of addNotify( )

   /**
    * Disconnects from the COM runtime peers.  
    * 
    */
   public final void removeNotify( ) {

      // Invoke dispose member function to cleanup
      dispose( );

      // dispose runs before the peer is released, so the native cleanup still has the window it
      // subclassed.
      super.removeNotify( );

   } // end of removeNotify( )

   /**
    * Checks the status of whether class is created or not.
    * 
    * @return true if the control was created
    */
   public final boolean isStartedOK( ) {

      return bStartedOK;

   } // end of isStartedOK( )

   /**
    * Disconnects COM runtime, cleaning up of memory references and resources.
    *
    */
   public void dispose( ) {

      if ( !isSupported( ) ) {

         return;

      }

      // A control that never started has nothing to destroy. This check also makes a second
      // dispose, from finalize or removeNotify, return early.
      if ( !bStartedOK ) {

         return;

      }

      // Destroy the ActiveX control
      destroyControl( );

      // Uninitialize the COM library
      termCOMInEDT( );

      // Restore the window procedure of the native peer
      unsubclassNativePeer( );

      // The flag is cleared last, so a later dispose returns at the check above.
      bStartedOK = false;

   } // end of dispose( )

   /**
    * Disconnects from COM runtime when object is garbage collected.
    * 
    * @throws Throwable thrown when a finalizer cannot be executed
    */
   protected final void finalize( )throws Throwable {

      try {

         dispose( );

      } finally {

         // super.finalize runs even if dispose throws.
         super.finalize( );

      }

   } // end of finalize( )

   /**
    * Returns object wrapper of component listener.
    * 
    * @return component listener
    */
   protected final ComponentListener createComponentListener( ) {

      return new ComponentHandler( this );

   } // end of createComponentListener( )

   private void initCOM( ) {

      // Constructing an Impl initializes COM, apartment-threaded, on the calling thread.
      ijcomAxControl = new IJCom.Impl( );

   }

   private void termCOM( ) {

      ijcomAxControl.uninitialize( );

      ijcomAxControl = null;

   }

   private IJCom ijcomAxControl = null;

   /**
    * On the event dispatch thread, initializes COM runtime environment.  
    * 
    */
   private final void initCOMInEDT( ) {

      // Off the dispatch thread the field is set only when the posted task runs, so until then
      // this check does not see a pending initialization.
      if ( null != ijcomAxControl ) {

         return;

      }

      if ( SwingUtilities.isEventDispatchThread( ) ) {

         // On the dispatch thread, COM is initialized at once, before createControl in addNotify.
         initCOM( );

      } else {

         // Off the dispatch thread, initialization is posted to the dispatch thread, so COM is not
         // yet initialized when this returns.
         SwingUtilities.invokeLater( new Runnable( ) {

            public final void run( ) {

               initCOM( );

            }

         } );

      }

   } // end of initCOMInEDT( )

   /**
    * On the event dispatch thread, terminates COM runtime environment.
    * 
    */
   private final void termCOMInEDT( ) {

      // The field is null when COM was never initialized here or the posted initialization has not
      // run yet; in both cases nothing is terminated.
      if ( null == ijcomAxControl ) {

         return;

      }

      // Cleanup the COM library
      if ( SwingUtilities.isEventDispatchThread( ) ) {

         // On the dispatch thread, termination happens immediately, on the thread where the posted
         // initCOM ran.
         termCOM( );

      } else {

         // Off the dispatch thread, for example from finalize, termination is posted to the
         // dispatch thread. The field stays non-null until that task runs.
         SwingUtilities.invokeLater( new Runnable( ) {

            public final void run( ) {

               termCOM( );

            }

         } );

      }

   } // end of termCOMInEDT( )

   /**
    * Class Name:
    * ComponentHandler
    * <pre>
    * Description:
    *   Resizes the ActiveX control whenever the component is resized
    * </pre>
    */
   private final class ComponentHandler extends ComponentAdapter {

      private final JComAxControl owner;    

      /**
       * Class Constructor
       * <p>
       * <b>NOTE:</b>
       * </p>
       * <ol>
       * <li>Takes an argument that refers to the parent.</li>
       * </ol>
       * 
       * @param owner parent of this class
       */
      ComponentHandler( JComAxControl owner ) { 

         super( );

         this.owner = owner;

      } // end of ComponentHandler( JComAxControl )

      /**
       * Resizes Activex control when window component is resized.
       * 
       * @param evt holds component event listener
       */
      public final void componentResized( ComponentEvent evt ) {

         if ( !owner.isSupported( ) ) {

            return;

         }

         // Get the new bounds of the component.
         Rectangle rect = owner.getBounds( );

         // The control is resized using the owner's position within its parent and its current
         // size.
         owner.resizeControl( owner.getX( ), owner.getY( ), rect.width, rect.height );

      } // end of componentResized( ComponentEvent )

   }

}
