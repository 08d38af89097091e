package com.jalbedor.utils;

public class ListViewUtils {
}
