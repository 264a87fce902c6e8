package cn.melvevex.android.activity;

import android.app.Activity;

/** Placeholder of branch friends only, so that Friends compiles; the chat issue's ChatActivity replaces it. */
public class ChatActivity extends Activity {}
