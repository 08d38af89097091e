package com.jalbedor.utils;

public class UpdateManager {
}
