package com.bratator.android.app.entity;

public class Stage {
}
