/*
 * Maps a file name or File to a Swing icon chosen by the text after the name's last dot. Class
 * initialization first loads a fallback icon, then builds a table whose rows pair one ImageIcon
 * with the extensions it serves; every image is read as a classpath resource through the shared
 * cachedClass reference. iconForFile reduces a File to its bare name, returning the fallback for
 * null and for directories, and passes that name to iconForFileName. iconForFileName isolates and
 * lowercases the extension, then scans the table row by row. Lookups read only static data that is
 * fixed once class initialization ends, and any miss or malformed name yields the fallback icon.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A simple class for retrieving generic file icons based
 * on the file extension.
 */
public class FileIcons {
  /**
   * Static initializers run in textual order, so this one runs first. It takes FileIcons.class
   * and stores it in cachedClass, which the table rows then reuse. The path begins with
   * "/", so it is looked up from the root of that class's loader, not relative to a package. This
   * icon is returned for null or empty names, names without an extension, names ending in a dot,
   * directories and unmatched extensions.
   */
  private static final Icon defaultIcon = new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.class) : FileIcons.cachedClass).getResource("/images/fFile.gif"));
  /**
   * Each row is an Object array: index 0 holds the ImageIcon, and indexes 1 onward hold the
   * extensions that share it, written lowercase and without a dot. iconForFileName depends on this
   * layout: it casts element 0 to ImageIcon and every later element to String, so a row must keep
   * its icon first and only strings after it. Entries are compared with equals after the input is
   * lowercased, so an entry written as "TXT" would never match anything. Each icon is constructed
   * once, when the class is initialized, and the same instance is returned to every caller that
   * hits its row. To support a new extension, append its string to an existing row or add a row
   * with its own icon.
   */
  private static final Object[][] iconTable = new Object[][] { 
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/abr.gif")), "abr" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/aca.gif")), "aca", "acg", "acs" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/acf.gif")), "acf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/aco.gif")), "aco", "act" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/acv.gif")), "acv", "atf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/acw.gif")), "acw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ade.gif")), "ade" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/adn.gif")), "adn" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ado.gif")), "ado", "ahs", "atn", "ava", "axt", "ffo" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/adp.gif")), "adp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ahu.gif")), "ahu", "asv", "cha" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/aif.gif")), "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "ivf",
    						"mid", "midi", "mp3", "mpg", "m1v", "mp2", "mp2v", "mpa", "mpe", "mpeg", "mpv2", "rmi", "snd",
    						"wav", "wax", "wm", "wma", "wmd", "wmp", "wms", "wmv", "wmx", "wmz", "wvx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/aim.gif")), "aim" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ais.gif")), "ais" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/alv.gif")), "alv" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/amp.gif")), "amp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ams.gif")), "ams" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ani.gif")), "ani", "asa", "awx", "cdx", "cur", "drv", "hta", "ico", "ivt",
    						"jod", "otf", "p10", "p7m", "pkg", "pko", "psw", "spl", "swf", "sys", "tlb" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/api.gif")), "api" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/apl.gif")), "apl", "8ba", "8bc", "8be", "8bf", "8bi", "8bp", "8bs", "8bx", "8by", "8li" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/asp.gif")), "asp", "ast" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/audiocd.gif")), "audiocd" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/bat.gif")), "bat" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/bkf.gif")), "bkf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/blg.gif")), "blg" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/blt.gif")), "blt" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/bmp.gif")), "bmp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/box.gif")), "box" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/bsc.gif")), "bsc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/c.gif")), "c" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cab.gif")), "cab" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cat.gif")), "cat" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cdf.gif")), "cdf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cdp.gif")), "cdp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cer.gif")), "cer", "crt", "der", "p7r", "p7b", "spc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/chm.gif")), "chm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cht.gif")), "cht" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cil.gif")), "cil" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/clp.gif")), "clp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cnf.gif")), "cnf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cov.gif")), "cov" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cpl.gif")), "cpl" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/cpp.gif")), "cpp", "cxx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/crl.gif")), "crl" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/csf.gif")), "csf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/csh.gif")), "csh" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/csv.gif")), "csv" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/db.gif")), "db", "386", "chk", "ocx", "sdb", "vxd" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ddf.gif")), "ddf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/desklink.gif")), "desklink" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dib.gif")), "dib" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dif.gif")), "dif", "slk" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/divx.gif")), "divx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dll.gif")), "dll" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/doc.gif")), "doc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dochtml.gif")), "dochtml", "dothtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dot.gif")), "dot" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dsm.gif")), "dsm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dsn.gif")), "dsn" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dsp.gif")), "dsp", "dsw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dun.gif")), "dun", "pbk", "rnk" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/dvd.gif")), "dvd" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/eml.gif")), "eml", "userprofile" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/exe.gif")), "exe" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/fav.gif")), "fav" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/fdf.gif")), "fdf", "xfdf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/fon.gif")), "fon" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/fphtml.gif")), "fphtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/fpweb.gif")), "fpweb" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/gif.gif")), "gif", "emf", "png", "wmf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/gix.gif")), "gix", "gfi", "gfx", "gim", "gna", "gnx", "gwx", "gwz" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/gra.gif")), "gra" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/grd.gif")), "grd" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/grp.gif")), "grp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/h.gif")), "h" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/hlp.gif")), "hlp", "msrcincident" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/hpp.gif")), "hpp", "hxx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/hpf.gif")), "hpf", "pnq", "scm", "uin" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ht.gif")), "ht" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/htm.gif")), "htm", "html", "htw", "htx", "stm", "url" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/htt.gif")), "htt" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/htx.gif")), "htx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/icc.gif")), "icc", "icm", "msc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/iii.gif")), "iii", "323", "uls" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ini.gif")), "ini", "css", "inf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ins.gif")), "ins", "isp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/iqy.gif")), "iqy" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/it.gif")), "it" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/its.gif")), "its" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/jar.gif")), "jar", "jnlp", "sst", "p7s" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/java.gif")), "java", "idl", "vep" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/job.gif")), "job" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/jpg.gif")), "jpg", "jfif", "jpe", "jpeg" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/js.gif")), "js", "jse" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/livereg.gif")), "livereg" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/lwv.gif")), "lwv" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/m3u.gif")), "m3u" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mad.gif")), "mad" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/maf.gif")), "maf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mag.gif")), "mag" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mam.gif")), "mam" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mapimail.gif")), "mapimail" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/maq.gif")), "maq" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mar.gif")), "mar" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mas.gif")), "mas" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mat.gif")), "mat" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mav.gif")), "mav" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/maw.gif")), "maw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mcr.gif")), "mcr", "que" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mda.gif")), "mda" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mdb.gif")), "mdb" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mdbhtml.gif")), "mdbhtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mde.gif")), "mde" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mdn.gif")), "mdn" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mdp.gif")), "mdp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mdt.gif")), "mdt" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mdw.gif")), "mdw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mdz.gif")), "mdz" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mht.gif")), "mht", "mhtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mmm.gif")), "mmm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mov.gif")), "mov", "qt" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/msg.gif")), "msg", "oft" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/msi.gif")), "msi", "msp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/msstyles.gif")), "msstyles" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/mswmm.gif")), "mswmm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/nfo.gif")), "nfo" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/nsf.gif")), "nsf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ntf.gif")), "ntf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/nmw.gif")), "nmw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/nws.gif")), "nws" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/obj.gif")), "obj", "idb", "ilk", "pch", "pdb", "res", "sbr" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/odl.gif")), "odl" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/opx.gif")), "opx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/oqy.gif")), "oqy" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/oss.gif")), "oss" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pdf.gif")), "pdf", "pdx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pfm.gif")), "pfm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pfx.gif")), "pfx", "p12" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pma.gif")), "pma", "pmc", "pml", "pmr", "pmw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pmg.gif")), "pmg" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pot.gif")), "pot" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pothtml.gif")), "pothtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ppa.gif")), "ppa" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pps.gif")), "pps" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ppt.gif")), "ppt" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ppthtml.gif")), "ppthtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/prf.gif")), "prf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/psd.gif")), "psd", "eps", "pxr", "raw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/psf.gif")), "psf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/psp.gif")), "psp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pt.gif")), "pt" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/pwz.gif")), "pwz" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/qds.gif")), "qds" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ra.gif")), "ra", "ram", "rjs", "rm", "rmm", "rsml", "rv", "smi", "smil", "ssm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/rar.gif")), "rar", "ace", "arj", "r00", "r01", "r02", "r03", "r04", "r05", "r06", "r07", "r08", "r09",
    						"r10", "r11", "r12", "r13", "r14", "r15", "r16", "r17", "r18", "r19", "r20", "r21", "r22", "r23",
    						"r24", "r25", "r26", "r27", "r28", "r29", "xxe" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/rat.gif")), "rat" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/rct.gif")), "rct", "rc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/rdp.gif")), "rdp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/reg.gif")), "reg" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/rmf.gif")), "rmf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/rqy.gif")), "rqy" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/rtf.gif")), "rtf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/sct.gif")), "sct", "wsc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/shb.gif")), "shb", "shs" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/snp.gif")), "snp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/sql.gif")), "sql" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/stl.gif")), "stl" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/svg.gif")), "svg", "svgz" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/theme.gif")), "theme" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/tif.gif")), "tif", "dcx", "pcx", "tiff", "wif", "xif" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ttc.gif")), "ttc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/ttf.gif")), "ttf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/txt.gif")), "txt", "dic", "exc", "log", "scp", "wtx" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/udl.gif")), "udl" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/vbs.gif")), "vbs", "vbe", "wsf" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/vcf.gif")), "vcf", "p7c" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/wab.gif")), "wab" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/wbk.gif")), "wbk" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/webpnp.gif")), "webpnp" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/wht.gif")), "wht" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/wiz.gif")), "wiz" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/wizhtml.gif")), "wizhtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/wri.gif")), "wri" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/wsh.gif")), "wsh" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/x3d.gif")), "x3d" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xbm.gif")), "xbm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xla.gif")), "xla" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlb.gif")), "xlb" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlc.gif")), "xlc" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xld.gif")), "xld" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlk.gif")), "xlk" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xll.gif")), "xll" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlm.gif")), "xlm" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xls.gif")), "xls" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlshtml.gif")), "xlshtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlt.gif")), "xlt" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlthtml.gif")), "xlthtml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlv.gif")), "xlv" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xlw.gif")), "xlw" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xm.gif")), "xm", "s3m" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xml.gif")), "xml" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/xsl.gif")), "xsl" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/zap.gif")), "zap" },
    { new ImageIcon((FileIcons.cachedClass == null ? (FileIcons.cachedClass = FileIcons.classForName("eo")) : FileIcons.cachedClass).getResource("/icons/zip.gif")), "zip", "gz", "lha", "lzh", "tar", "tgz", "uu", "uue" }
  };

  /**
   * Retrieve an icon based on the filename's extension
   *
   * @param filename a file's name. Can include or exclude path information.
   * @return an icon based on the file's extension.  If the file extension
   *        has no specific icon, the default file icon is used.
   */
  public final static Icon iconForFileName(String filename) {
    // Null and the empty string are turned away before any String method runs. This guarantees
    // that the later lastIndexOf and substring calls always see a non-null name of at least one
    // character. Both rejected cases get the fallback icon rather than an exception.
    if(filename == null || "".equals(filename)) return defaultIcon;

    // Only the last dot counts, so "archive.tar.gz" yields "gz" and picks the zip row. A leading
    // dot is treated like any other dot: ".bashrc" yields "bashrc", which no row lists, so the
    // fallback comes back. Because the name may carry path information, a dot in a directory part
    // can be found when the file part has none. For "dir.v2/readme" the extension becomes
    // "v2/readme", which matches nothing and also ends at the fallback.
    int i = filename.lastIndexOf(".");
    // -1 means the name contains no dot at all, as in "Makefile". There is then no extension to
    // look up, so the fallback is returned without touching the table.
    if(i == -1) return defaultIcon;

    // Holds everything after the last dot. It is lowercased in place once it is known to be
    // non-empty.
    String ext;
    // The assignment and the emptiness test share one expression. substring(i + 1) is legal even
    // when the dot is the final character, because i + 1 then equals the length and the result is
    // "". For "notes." this happens, the table is skipped, and control falls to the else branch.
    // For "photo.JPG", i is 5, and substring(6) gives "JPG", which enters this branch.
    if(!"".equals(ext = filename.substring(i + 1))) {
      // Stays null until some row matches. The loops never return on their own, so null after the
      // loops is the only sign that the extension was not found, and it selects the fallback.
      Icon icon = null;
      // Lowercasing makes the match case-insensitive against the all-lowercase table. For example,
      // "REPORT.PDF" gives "PDF", this line turns it into "pdf", and the pdf row supplies the
      // icon. toLowerCase() with no argument applies the default locale's case rules.
      ext = ext.toLowerCase();

      // Walks every row in table order. Each call costs time proportional to the total number of
      // extension strings, because nothing caches earlier results and the loop does not stop at
      // the first hit.
      for(int j = 0; j < iconTable.length; ++j) {
        // k starts at 1 to step over the icon stored at index 0. The bound is each row's own
        // length, so rows with one extension and rows with dozens are handled the same way.
        for(int k = 1; k < iconTable[j].length; ++k) {
          // equals is called on ext, which is known to be non-null here, and the comparison is
          // exact, including length. For that reason "htm" does not match "html", and "mp" matches
          // neither "mp3" nor "mp2". The cast needs every element past index 0 to be a String,
          // which the table layout provides.
          if(ext.equals((String)iconTable[j][k])) {
            // Element 0 is cast to ImageIcon and stored as an Icon. The same shared instance from
            // the table is handed out each time this row matches, not a new copy.
            icon = (ImageIcon)iconTable[j][0];
            // This break leaves only the inner loop over one row's extensions; the outer loop
            // continues through all remaining rows. If a later row lists the same extension, its
            // icon overwrites the earlier pick, so the last matching row wins. "htx" appears both
            // in the htm row and in its own later row, so this order makes it resolve to the
            // htx.gif icon.
            break;
          }
        }
      }

      // A non-null icon means at least one row matched. Otherwise the extension was non-empty but
      // unlisted, as with "data.xyz" giving "xyz", and the fallback icon is returned.
      return icon == null ? defaultIcon : icon;
    } else {
      // Reached when the name ends with a dot, as "notes." does, which leaves an empty extension.
      // No table entry is empty, so returning the fallback here gives the same result a scan
      // would, without the work.
      return defaultIcon;
    }
  }

  /**
   * The same as iconForFileName(String) but a File object is used to supply
   * the filename.
   *
   * @param file a file object.  If the file is a directory, the default
   *        file icon is returned.
   * @return an icon based on the file's extension.  If the file extension
   *        has no specific icon, the default file icon is used.
   */
  public final static Icon iconForFile(File file) {
    // Null is checked first, so isDirectory is never called on a null reference. isDirectory
    // queries the file system and is false for a path that does not exist. As a result, a missing
    // "report.pdf" still gets the pdf icon by its name, while an existing directory named
    // "photos.zip" gets the fallback instead of the zip icon.
    if(file == null || file.isDirectory()) return defaultIcon;
    // getName keeps only the last path component, so parent directories and their dots never reach
    // the extension search. For example, "/tmp/a.b/readme" becomes "readme", which has no dot and
    // maps to the fallback.
    return iconForFileName(file.getName());
  }

  /**
   * Holds the Class whose getResource locates every icon image. It has no initializer, so
   * declaring it after the icon fields does not overwrite the value their initializer expressions
   * store; it keeps whatever the first of them assigned. It is package-private and mutable. Within
   * this class, it is read only by the static field initializers.
   */
  static Class cachedClass;

  /**
   * Wraps Class.forName so that a class can be resolved by name inside a static field initializer
   * expression, where a checked ClassNotFoundException could not be thrown. The one-argument
   * Class.forName uses the caller's class loader and initializes the class it loads before
   * returning it.
   */
  static final Class classForName(String name) {
    try {
      // On success the loaded Class is returned directly. Only ClassNotFoundException is caught
      // below; any other failure from loading or initializing the class passes through unchanged.
      return Class.forName(name);
    } catch(ClassNotFoundException cnf) {
      // The checked exception becomes a NoClassDefFoundError, an unchecked Error that keeps only
      // the original message and does not carry that exception as its cause. An Error thrown while
      // static initializers run propagates as itself rather than being wrapped in
      // ExceptionInInitializerError. After that, later uses of FileIcons fail with
      // NoClassDefFoundError.
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }
}
