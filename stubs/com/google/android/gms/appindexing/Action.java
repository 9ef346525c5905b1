package com.google.android.gms.appindexing;

public class Action {
}
