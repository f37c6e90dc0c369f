var metadata = null;
