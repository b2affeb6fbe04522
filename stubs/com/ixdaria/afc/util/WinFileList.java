// Stand-in for the outside library's list of Windows directory entries (com.ixdaria.afc.util).
package com.ixdaria.afc.util;

import java.util.Vector;

public class WinFileList extends Vector {
}
