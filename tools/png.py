#!/usr/bin/env python3
"""Writes a plain one-colour placeholder PNG: png.py OUT WIDTH HEIGHT RRGGBB [circle]."""
import struct, sys, zlib

def chunk(kind, data):
    c = struct.pack('>I', len(data)) + kind + data
    return c + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

out, w, h, rgb = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), bytes.fromhex(sys.argv[4])
circle = len(sys.argv) > 5
rows = b''
for y in range(h):
    row = b'\0'
    for x in range(w):
        inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (min(w, h) / 2) ** 2
        row += rgb + (b'\xff' if inside else b'\0')
    rows += row
png = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
png += chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
open(out, 'wb').write(png)
