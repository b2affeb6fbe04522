package com.ixdaria.afc.jcom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * Opens the demo window and checks that the first component of its centre panel is a displayable
 * flash player that reports itself unsupported and not started, with a "not yet supported"
 * message, and that setUrl, play, dispose and termCOM can still be called on it.
 */
public class JComFlashDemoTest {
	@Test
	public void demoOpensOffWindowsAndShowsTheNotSupportedMessage() throws Exception {
		JComFlashDemo demo = new JComFlashDemo();
		try {
			demo.setVisible(true);
			JPanel panel = (JPanel) ((BorderLayout) demo.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
			JComFlashPlayer player = (JComFlashPlayer) panel.getComponent(0);
			assertTrue(player.isDisplayable());
			assertFalse(player.isSupported());
			assertFalse(player.isStartedOK());
			assertTrue(player.getNotSupportedMsg().contains("not yet supported"));
			player.setUrl("test.swf");
			player.play();
			player.dispose();
			player.termCOM();
		} finally {
			demo.dispose();
		}
	}
}
