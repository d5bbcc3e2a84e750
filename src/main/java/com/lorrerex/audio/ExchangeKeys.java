package com.lorrerex.audio;

/**
 * Session keys of an encrypted exchange. Plain sessions, the only ones AudioConfig runs, have none.
 */
final class ExchangeKeys {
}
