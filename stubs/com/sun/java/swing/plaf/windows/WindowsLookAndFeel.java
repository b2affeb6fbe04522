// Stand-in for the JDK's Windows look and feel (com.sun.java.swing.plaf.windows), which JDK 17
// does not export: the Metal look and feel.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
