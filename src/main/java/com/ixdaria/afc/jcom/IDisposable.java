package com.ixdaria.afc.jcom;

/**
 * An object that holds native resources until its dispose releases them.
 */
public interface IDisposable {
}
