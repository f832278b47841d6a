package com.elsavo.com.elsavo.activaty;

import com.elsavo.com.elsavo.base.BaseActivaty;

public class GwcActivity extends BaseActivaty {
}
