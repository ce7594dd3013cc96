package com.obsavo.android.modern.logic

class LogicHelper
