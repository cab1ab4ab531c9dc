package com.fenrorex.dicabook.utils
