package com.ixdaria.afc.jcom;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Class Name:
 * JComFlashDemo
 * 
 * <pre>
 * Description:
 *     Flash COM control demo
 * </pre>
 */
public class JComFlashDemo extends JFrame {

   private boolean bDemoPacked = false;

   private JComFlashPlayer flashPlayer;

   private JPanel panel;

   private JButton jbOpen;

   private JButton jbPlay;

   private String sFilePath = null;

   /**
    * Class Constructor
    */
   public JComFlashDemo( ) {

      super( );

      // Window events are enabled so that processWindowEvent receives WINDOW_CLOSING without a
      // registered listener.
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );

      try {

         init( );

      } catch ( Exception ex ) {

         ex.printStackTrace( );

      }

   } // end of JComFlashDemo( )

   private final void init( ) {

      JPanel jPnlContentPane = ( JPanel ) getContentPane( );

      jPnlContentPane.setLayout( new BorderLayout( ) );

      flashPlayer = new JComFlashPlayer( );

      // This counted initialization runs on the thread building the frame, separate from the
      // dispatch-thread initialization in addNotify. processWindowEvent balances it with termCOM.
      flashPlayer.initCOM( );

      panel = new JPanel( );

      panel.setLayout( new BorderLayout( ) );

      panel.add( flashPlayer, BorderLayout.CENTER );

      jPnlContentPane.add( panel, BorderLayout.CENTER );

      Container bottomPanel = new JPanel( );

      // This button opens a Flash file.

      jbOpen = new JButton( "Open" );

      jbOpen.addActionListener( new ActionListener( ) {

         public final void actionPerformed( ActionEvent e ) {

            open( );

         }
      } );

      // This button plays the opened file.

      jbPlay = new JButton( "Play" );

      jbPlay.addActionListener( new ActionListener( ) {

         public final void actionPerformed( ActionEvent e ) {

            play( );

         }

      } );

      bottomPanel.add( jbOpen );

      bottomPanel.add( jbPlay );

      jPnlContentPane.add( bottomPanel, BorderLayout.SOUTH );

      setSize( new Dimension( 600, 600 ) );

      setTitle( "JMediaPlayer" );

   } // end of init( )

   private final void open( ) {

      // Both buttons do nothing when the control did not start.
      if ( !flashPlayer.isStartedOK( ) ) {

         return;

      }

      JFileChooser jfc = new JFileChooser( );

      jfc.setCurrentDirectory( new File( "." ) );

      if ( jfc.APPROVE_OPTION == jfc.showOpenDialog( this ) ) {

         try {

            // sFilePath is recorded only after setUrl returns without throwing, so Play stays
            // inert after a failed open.
            String sPath = jfc.getSelectedFile( ).getCanonicalPath( );

            flashPlayer.setUrl( sPath );

            sFilePath = sPath;

         } catch ( Exception e ) {

            e.printStackTrace( );

         }

      }

   } // end of open( )

   private final void play( ) {

      if ( !flashPlayer.isStartedOK( ) ) {

         return;

      }

      // Play needs a file chosen through Open; the movie loaded in main does not set sFilePath.
      if ( null == sFilePath ) {

         return;

      }

      flashPlayer.play( );

   } // end of play( )

   /**
    * Kills all processing when window is closed.
    * 
    * @param  evt windows events 
    */
   protected final void processWindowEvent( WindowEvent evt ) {

      super.processWindowEvent( evt );

      if ( evt.getID( ) == evt.WINDOW_CLOSING ) {

         // Dispose the player if window is closing
         flashPlayer.dispose( );

         // Clean up the COM library
         flashPlayer.termCOM( );

         // The exit follows dispose and termCOM so that native cleanup runs before the VM stops.
         System.exit( 0 );

      }

   } // end of processWindowEvent( )

   /**
    * Shows the frame being demoed.
    * 
    *
    */
   private final void initDemo( ) {

      // bDemoPacked is never set to true, so the 600x600 size from init is kept and only
      // validated.
      if ( bDemoPacked ) {

         pack( );

      } else {

         validate( );

      }

      Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize( );

      Dimension frameSize = getSize( );

      // The size is clamped to the screen so the centering offsets below are not negative.
      if ( frameSize.height > screenSize.height ) {

         frameSize.height = screenSize.height;

      }

      if ( frameSize.width > screenSize.width ) {

         frameSize.width = screenSize.width;

      }

      // For example, a 1920x1080 screen and a 600x600 frame give the location (660, 240).
      setLocation( ( screenSize.width - frameSize.width ) / 2, ( screenSize.height - frameSize.height ) / 2 );

      setVisible( true );

   } // end of initDemo( )

   /**
    * Calls JComAxControl methods for Flash COM 
    * 
    * @param  args arguments
    */
   public static final void main( String[] args ) {

      try {

         UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName( ) );

         JComFlashDemo jComFlashDemo = new JComFlashDemo( );

         synchronized ( jComFlashDemo ) {

            jComFlashDemo.initDemo( );

            // Load the test movie and set its clickTAG variable.

            File file = new File( "test.swf" );

            // This runs after setVisible. setUrl and setVariable check only that the library
            // loaded, not that the control started.
            jComFlashDemo.flashPlayer.setUrl( file.getCanonicalPath( ) );

            jComFlashDemo.flashPlayer.setVariable( JComFlashPlayer.CLICK_TAG, "http://kb.example" );

         }

      } catch ( Exception e ) {

         e.printStackTrace( );

      }

   } // end of main( )

}
