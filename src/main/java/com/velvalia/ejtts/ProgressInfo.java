package com.velvalia.ejtts;

/**
 * Synthesis progress handed to a ProgressCallback.
 */
public class ProgressInfo {
}
