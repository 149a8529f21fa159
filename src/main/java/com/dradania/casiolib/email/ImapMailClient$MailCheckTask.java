package com.dradania.casiolib.email;
