package com.google.android.gms.maps;

public interface OnMapReadyCallback {
}
