package com.cp.app;

public final class R {
}
