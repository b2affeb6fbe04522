package unnamed;

import java.io.Serializable;

/**
 * <p>
 * Title: EncodedKey.java
 * </p>
 * <p>
 * Description: Interface for keys that expose their encoded form
 * </p>
 */
public interface EncodedKey extends Serializable
{
  public static final long serialVersionUID = 0L;

  /**
   * Returns the key in its encoded byte form.
   */
  public byte[] getEncoded();
}
