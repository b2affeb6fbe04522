// Stand-in for the outside library's list of Windows registry entries (com.ixdaria.afc.util).
package com.ixdaria.afc.util;

import java.util.Vector;

public class WinRegistryList extends Vector {
}
