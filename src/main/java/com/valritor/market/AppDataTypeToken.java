/*
 * Captures the AppData type so Gson parses each saved line into one.
 */
package com.valritor.market;

import com.google.gson.reflect.TypeToken;

class AppDataTypeToken extends TypeToken<AppData> {};
