package com.jalbedor.utils;

public class PayResult {
}
