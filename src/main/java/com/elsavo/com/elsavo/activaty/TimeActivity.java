package com.elsavo.com.elsavo.activaty;

import com.elsavo.com.elsavo.base.BaseActivaty;

public class TimeActivity extends BaseActivaty {
}
